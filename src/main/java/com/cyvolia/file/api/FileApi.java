/*
 * Declares the two POST endpoints that upload and bind files. Both read the part named "file" as
 * optional, so a request without a file still reaches the handler. Both bind the remaining form
 * fields into a FileUploadReq that is validated before the call.
 */
package com.cyvolia.file.api;

import com.common.proto.Message;
import com.cyvolia.file.adapter.req.FileUploadReq;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

public interface FileApi {

    /**
     * 上传文件并多服务文档绑定
     */
    @PostMapping("/uploadFileRelation")
    Message uploadFileRelation(@RequestPart(value = "file", required = false) MultipartFile file,
            @Validated @ModelAttribute FileUploadReq fileUploadReq);


    /**
     * 多文件上传并多服务文档绑定
     */
    @PostMapping("/uploadFilesRelation")
    Message uploadFilesRelation(@RequestPart(value = "file", required = false) MultipartFile[] files,
            @Validated @ModelAttribute FileUploadReq fileUploadReq);

}
