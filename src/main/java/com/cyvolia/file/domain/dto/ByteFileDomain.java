package com.cyvolia.file.domain.dto;

/**
 * 字节文件: data 为文件的 byte[]
 */
public class ByteFileDomain extends FileDomain {
}
