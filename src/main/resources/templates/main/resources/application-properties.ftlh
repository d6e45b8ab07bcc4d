spring.application.name=${fullname}
