package br.com.melvetia.service.${context}.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/basic/${name}")
public class ${nameCapitalize}BasicRestController extends Base${nameCapitalize}RestController {
}
