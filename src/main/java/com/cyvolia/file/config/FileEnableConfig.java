package com.cyvolia.file.config;

import org.dromara.x.file.storage.spring.EnableFileStorage;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;

/**
 * 文件系统启动配置
 */
@EnableFileStorage
@Import(value = {FileConfig.class})
@ComponentScan(value = "com.cyvolia.file")
public class FileEnableConfig {}
