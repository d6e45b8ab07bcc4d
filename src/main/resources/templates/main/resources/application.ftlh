server:
  servlet:
    context-path: /${context}
<#if jpa>
spring:
  datasource:
    url: ${r"${database.url}"}
    username: ${databaseUsername?no_esc}
    password: ${databasePassword?no_esc}
</#if>
