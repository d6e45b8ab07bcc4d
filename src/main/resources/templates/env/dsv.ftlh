# ${fullname}: ambiente de desenvolvimento
database.url=
database.username=${databaseUsername?no_esc}
database.password=${databasePassword?no_esc}
