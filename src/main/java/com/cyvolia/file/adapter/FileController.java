/*
 * Exposes the file-binding endpoints under /file. Each handler passes the uploaded part or parts
 * and the validated request to FileGateway.doBound, then wraps a success Result into a protobuf
 * Message through ProtoConvert.
 */
package com.cyvolia.file.adapter;

import com.common.proto.Message;
import com.cyvolia.common.convert.ProtoConvert;
import com.cyvolia.common.func.ApplyProcess;
import com.cyvolia.common.web.Result;
import com.cyvolia.file.adapter.req.FileUploadReq;
import com.cyvolia.file.api.FileApi;
import com.cyvolia.file.domain.gateway.FileGateway;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/file")
@RequiredArgsConstructor
public class FileController extends ApplyProcess implements FileApi {

    private final FileGateway fileGateway;

    /**
     * 附件上传
     */
    @Override
    public Message uploadFileRelation(MultipartFile file, FileUploadReq fileUploadReq) {
        fileGateway.doBound(fileUploadReq, file);
        // Success is returned only when doBound returns normally; any exception it throws
        // propagates instead.
        return ProtoConvert.INSTANCE.mapper(Result.success());
    }

    /**
     * 附件上传
     */
    @Override
    public Message uploadFilesRelation(MultipartFile[] files, FileUploadReq fileUploadReq) {
        // The multi-file variant also passes the request's reservedUid list to the gateway as a
        // separate argument.
        fileGateway.doBound(fileUploadReq, files, fileUploadReq.getReservedUid());
        return ProtoConvert.INSTANCE.mapper(Result.success());
    }

}
