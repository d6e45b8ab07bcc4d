= ${fullnameCapitalize}

${typeCapitalize} criado em ${date}.

[horizontal]
Contexto:: /${context}
Recurso:: /${context}/${name}
Donos:: ${owners!}
Consumidores:: ${consumers!}
