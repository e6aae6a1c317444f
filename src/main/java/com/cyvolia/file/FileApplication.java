/*
 * Spring Boot entry point for the file service; it also imports FileEnableConfig so that
 * configuration is registered alongside component scanning.
 */
package com.cyvolia.file;

import com.cyvolia.file.config.FileEnableConfig;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

/**
 * 文件服务启动类
 */
@SpringBootApplication
@Import(FileEnableConfig.class)
public class FileApplication {

    public static void main(String[] args) {
        SpringApplication.run(FileApplication.class, args);
    }
}
