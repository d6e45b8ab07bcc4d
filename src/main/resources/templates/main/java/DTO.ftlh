package br.com.melvetia.service.${context}.model.dto;

public record ${nameCapitalize}DTO(Long id) {
}
