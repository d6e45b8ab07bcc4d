server:
  servlet:
    context-path: /${context}
<#if jpa>
spring:
  datasource:
    url: jdbc:h2:mem:${fullnameLower}
</#if>
