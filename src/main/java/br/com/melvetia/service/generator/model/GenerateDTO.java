package br.com.melvetia.service.generator.model;

import lombok.Builder;
import lombok.Getter;

/**
 * What the window or the command line asks App.generate to write.
 */
@Getter
@Builder
public class GenerateDTO {

	private String directory;
	private String type;
	private String name;
	private String context;
	private String owners;
	private String consumers;
	private boolean jpa;
	private boolean httpBasic;
	private String databaseUsername;
	private String databasePassword;
}
