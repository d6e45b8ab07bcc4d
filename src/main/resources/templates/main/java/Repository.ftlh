package br.com.melvetia.service.${context}.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import br.com.melvetia.service.${context}.model.entity.${nameCapitalize}Entity;

public interface ${nameCapitalize}Repository extends JpaRepository<${nameCapitalize}Entity, Long> {
}
