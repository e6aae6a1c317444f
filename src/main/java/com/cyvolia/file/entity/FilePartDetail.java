/*
 * Row entity for one uploaded part of a manual multipart upload, grouped by uploadId; chained
 * setters let a copied bean be finished in one expression.
 */
package com.cyvolia.file.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.tangzc.autotable.annotation.TableName;
import com.tangzc.mpe.autotable.annotation.Column;
import com.tangzc.mpe.autotable.annotation.ColumnId;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * 文件分片信息，仅在手动分片上传时使用
 */
@Data
@TableName("file_part_detail")
@Accessors(chain = true)
public class FilePartDetail {

    /**
     * The UUID is generated by MyBatis-Plus at insert, so it can be read back right after save.
     */
    @ColumnId(comment = "分片id")
    @TableId(type = IdType.ASSIGN_UUID)
    private String id;

    @Column(comment = "存储平台")
    private String platform;

    @Column(comment = "上传ID")
    private String uploadId;

    @Column(comment = "分片 ETag")
    private String eTag;

    @Column(comment = "分片号")
    private Integer partNumber;

    @Column(comment = "分片大小，单位字节")
    private Long partSize;

    /**
     * Holds the part's hash info serialized as JSON text.
     */
    @Column(comment = "哈希信息")
    private String hashInfo;

    @Column(comment = "创建时间")
    private Date createTime;
}
