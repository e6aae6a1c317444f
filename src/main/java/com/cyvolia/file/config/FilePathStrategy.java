/*
 * Resolves the MinIO storage configuration and caches it after the first lookup. It picks the
 * entry whose platform equals the configured default platform, else the first MinIO entry.
 */
package com.cyvolia.file.config;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.dromara.x.file.storage.core.FileStorageProperties;
import org.dromara.x.file.storage.spring.SpringFileStorageProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 获取文件服务配置.
 */
@Component
public class FilePathStrategy {

  private static final Logger log = LoggerFactory.getLogger(FilePathStrategy.class);
  private final SpringFileStorageProperties springFileStorageProperties;

  /**
   * Cache for getStoreConfig; it stays null until first resolved and is then returned on every
   * later call.
   */
  FileStorageProperties.MinioConfig minioConfig;

  /**
   * 获取默认平台的 MinIO 配置,未匹配时取第一个配置
   */
  @SuppressWarnings("unchecked,rawtypes")
  public FileStorageProperties.MinioConfig getStoreConfig() {
    // Once a config is cached, later changes to the properties are not seen.
    if (this.minioConfig != null) {
      return this.minioConfig;
    }
    // 默认平台
    String defaultPlatform = springFileStorageProperties.getDefaultPlatform();
    // 配置
    FileStorageProperties.MinioConfig minioConfig =
        Optional.ofNullable(
                springFileStorageProperties.getMinio().stream()
                    .filter(e -> StrUtil.equals(defaultPlatform, e.getPlatform()))
                    .collect(Collectors.toList()))
            .filter(ObjectUtil::isNotEmpty)
            .map(e -> e.get(0))
            .orElse(null);

    // Example: with default platform "b" and entries "a" and "b", the "b" entry is cached; with no
    // match, entry "a" is used. An empty MinIO list makes get(0) throw.
    return this.minioConfig =
        minioConfig == null ? springFileStorageProperties.getMinio().get(0) : minioConfig;
  }

  public FilePathStrategy(SpringFileStorageProperties springFileStorageProperties) {
    this.springFileStorageProperties = springFileStorageProperties;
  }
}
