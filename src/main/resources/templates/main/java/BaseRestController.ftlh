package br.com.melvetia.service.${context}.controller;

import java.util.List;

<#if jpa>
import org.springframework.beans.factory.annotation.Autowired;
</#if>
import org.springframework.web.bind.annotation.GetMapping;

<#if jpa>
import br.com.melvetia.service.${context}.model.entity.${nameCapitalize}Entity;
import br.com.melvetia.service.${context}.repository.${nameCapitalize}Repository;
<#else>
import br.com.melvetia.service.${context}.model.dto.${nameCapitalize}DTO;
</#if>

public abstract class Base${nameCapitalize}RestController {
<#if jpa>

	@Autowired
	protected ${nameCapitalize}Repository repository;

	@GetMapping
	public List<${nameCapitalize}Entity> list() {
		return repository.findAll();
	}
<#else>

	@GetMapping
	public List<${nameCapitalize}DTO> list() {
		return List.of();
	}
</#if>
}
