/*
 * Maps one stored file to a row of the file_detail table, recording where it lives (platform, base
 * path, path, URL), its size, name and MIME type, an optional thumbnail with its own fields, the
 * object it belongs to, and metadata, ACL and hash values held as strings. Lombok generates the
 * getters and setters, and the setters return this so values can be set in one chain. The column
 * annotations give the auto-table tool the layout and column comments, while the MyBatis-Plus
 * annotations drive reads and writes.
 */
package com.cyvolia.file.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.cyvolia.domain.entity.BaseEntity;
import com.tangzc.autotable.annotation.TableName;
import com.tangzc.mpe.autotable.annotation.Column;
import com.tangzc.mpe.autotable.annotation.ColumnId;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * <p>
 * 文件实体类
 * </p>
 */
@Data
@TableName("file_detail")
@Accessors(chain = true)
public class FileDetail extends BaseEntity implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the id to the database's auto-increment on insert, and ColumnId makes the
     * auto-table tool create the column as bigint of length 32.
     */
    @ColumnId(value = "id", type = "bigint", length = 32, comment = "文件id")
    @TableId(value = "id", type = IdType.AUTO)
    private String id;

    @Column(comment = "文件访问地址")
    private String url;

    /**
     * A Long rather than an int, so sizes above 2,147,483,647 bytes (about 2 GiB) still fit.
     */
    @Column(comment = "文件大小，单位字节")
    private Long size;

    @Column(comment = "文件名称")
    private String filename;

    @Column(comment = "原始文件名")
    private String originalFilename;

    @Column(comment = "基础存储路径")
    private String basePath;

    @Column(comment = "存储路径")
    private String path;

    @Column(comment = "文件扩展名")
    private String ext;

    @Column(comment = "MIME类型")
    private String contentType;

    @Column(comment = "存储平台")
    private String platform;

    @Column(comment = "缩略图访问路径")
    private String thUrl;

    @Column(comment = "缩略图名称")
    private String thFilename;

    @Column(comment = "缩略图大小，单位字节")
    private Long thSize;

    @Column(comment = "缩略图MIME类型")
    private String thContentType;

    @Column(comment = "文件所属对象id")
    private String objectId;

    @Column(comment = "文件所属对象类型，例如用户头像，评价图片")
    private String objectType;

    @Column(comment = "文件元数据")
    private String metadata;

    @Column(comment = "文件用户元数据")
    private String userMetadata;

    @Column(comment = "缩略图元数据")
    private String thMetadata;

    @Column(comment = "缩略图用户元数据")
    private String thUserMetadata;

    @Column(comment = "附加属性")
    private String attr;

    @Column(comment = "文件ACL")
    private String fileAcl;

    @Column(comment = "缩略图文件ACL")
    private String thFileAcl;

    @Column(comment = "哈希信息")
    private String hashInfo;

    @Column(comment = "上传ID，仅在手动分片上传时使用")
    private String uploadId;

    @Column(comment = "上传状态，仅在手动分片上传时使用，1：初始化完成，2：上传完成")
    private Integer uploadStatus;
}
