package br.com.melvetia.service.${context}.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/${name}")
public class ${nameCapitalize}RestController extends Base${nameCapitalize}RestController {
}
