/*
 * Registers MyBatis mappers and AutoTable model scanning for the com.cyvolia.file.entity package.
 */
package com.cyvolia.file.config;

import com.tangzc.autotable.springboot.EnableAutoTable;
import com.tangzc.autotable.springboot.properties.AutoTableProperties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;

@MapperScan(value = {"com.cyvolia.file.entity"})
@EnableAutoTable
public class FileConfig {

  // Receives the existing AutoTableProperties bean, switches auto-table handling on and limits
  // model scanning to the entity package, then returns the same instance.
  @Bean
  public AutoTableProperties autoTableProperties(AutoTableProperties autoTableProperties) {
    autoTableProperties.setEnable(true);
    autoTableProperties.setModelPackage(new String[] {"com.cyvolia.file.entity"});
    return autoTableProperties;
  }
}
