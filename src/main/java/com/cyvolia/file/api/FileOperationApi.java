package com.cyvolia.file.api;

import com.cyvolia.common.web.Result;
import com.cyvolia.file.domain.dto.FileDomain;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/** 文档接口 */
public interface FileOperationApi {
  /**
   * multipart
   */
  Result uploadMultipart(MultipartFile file);

  /**
   * byte形式上传
   */
  Result uploadOfByte(FileDomain fileDomain);

  /**
   * 根据文件uid查询文件.
   */
  Result queryOfUID(List<String> uids);
}
