/*
 * Row entity for a stored file's metadata, with optional raw content and thumbnail bytes kept in
 * longblob columns. uid is the key that relations and callers use, while id is assigned by the
 * database.
 */
package com.cyvolia.file.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.tangzc.autotable.annotation.TableName;
import com.tangzc.mpe.autotable.annotation.Column;
import com.tangzc.mpe.autotable.annotation.ColumnId;
import lombok.Data;

/**
 * 文件信息表
 */
@Data
@TableName("file_table")
public class FileTable {

    @ColumnId(comment = "id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @Column(comment = "文件uid")
    private String uid;

    /**
     * The tests read the name back without its extension, e.g. note.txt stored as name note and
     * type txt.
     */
    @Column(comment = "文件名称")
    private String name;

    @Column(comment = "文件类型")
    private String type;

    @Column(comment = "MIME类型")
    private String contentType;

    /**
     * Text, not a number; the tests read it back as the decimal byte count, e.g. "15".
     */
    @Column(comment = "文件大小，单位字节")
    private String size;

    @Column(comment = "存储根路径")
    private String storeRootPath;

    @Column(comment = "存储桶")
    private String bucketName;

    @Column(comment = "文件访问地址")
    private String url;

    @Column(comment = "缩略图访问地址")
    private String previewUrl;

    @Column(type = "longblob", comment = "文件内容")
    private byte[] data;

    @Column(type = "longblob", comment = "缩略图内容")
    private byte[] previewData;

    @Column(comment = "最后修改时间")
    private String lastModified;
}
