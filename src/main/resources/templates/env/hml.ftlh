# ${fullname}: ambiente de homologação
database.url=
database.username=${databaseUsername?no_esc}
database.password=${databasePassword?no_esc}
