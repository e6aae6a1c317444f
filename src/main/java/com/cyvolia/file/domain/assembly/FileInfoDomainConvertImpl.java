/*
 * Implements FileInfoDomainConvert by copying fields one at a time. Each copy is guarded by the
 * interface's isNotEmpty condition, so values hutool counts as empty leave the target field unset.
 * info2domain turns a storage-library FileInfo into a FileInfoDomain, putting its metadata maps
 * and attribute dict into new containers. dto2ByteFileDomain copies a FileDomain into a
 * ByteFileDomain and reuses info2domain for the nested upload info. Both methods return null for
 * null input.
 */
package com.cyvolia.file.domain.assembly;

import cn.hutool.core.lang.Dict;

import com.cyvolia.file.domain.dto.ByteFileDomain;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileInfoDomain;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dromara.x.file.storage.core.FileInfo;
import org.dromara.x.file.storage.core.hash.HashInfo;

public class FileInfoDomainConvertImpl implements FileInfoDomainConvert {

    @Override
    public FileInfoDomain info2domain(FileInfo param) {
        // A null source maps to null here, not to an empty object as in the protobuf converters,
        // so callers must check the result.
        if ( param == null ) {
            return null;
        }

        FileInfoDomain fileInfoDomain = new FileInfoDomain();
        if(isNotEmpty(param.getId())){
            fileInfoDomain.setId( param.getId() );
        }
        if(isNotEmpty(param.getUrl())){
            fileInfoDomain.setUrl( param.getUrl() );
        }
        // Any non-null size passes the check, including zero, so a zero size is copied. Only null
        // is skipped.
        if(isNotEmpty(param.getSize())){
            fileInfoDomain.setSize( param.getSize() );
        }
        // This is an emptiness check, not a blank check: a filename made of a single space passes
        // and is copied unchanged.
        if(isNotEmpty(param.getFilename())){
            fileInfoDomain.setFilename( param.getFilename() );
        }
        if(isNotEmpty(param.getOriginalFilename())){
            fileInfoDomain.setOriginalFilename( param.getOriginalFilename() );
        }
        if(isNotEmpty(param.getBasePath())){
            fileInfoDomain.setBasePath( param.getBasePath() );
        }
        if(isNotEmpty(param.getPath())){
            fileInfoDomain.setPath( param.getPath() );
        }
        if(isNotEmpty(param.getExt())){
            fileInfoDomain.setExt( param.getExt() );
        }
        if(isNotEmpty(param.getContentType())){
            fileInfoDomain.setContentType( param.getContentType() );
        }
        if(isNotEmpty(param.getPlatform())){
            fileInfoDomain.setPlatform( param.getPlatform() );
        }
        if(isNotEmpty(param.getThUrl())){
            fileInfoDomain.setThUrl( param.getThUrl() );
        }
        if(isNotEmpty(param.getThFilename())){
            fileInfoDomain.setThFilename( param.getThFilename() );
        }
        if(isNotEmpty(param.getThSize())){
            fileInfoDomain.setThSize( param.getThSize() );
        }
        if(isNotEmpty(param.getThContentType())){
            fileInfoDomain.setThContentType( param.getThContentType() );
        }
        if(isNotEmpty(param.getObjectId())){
            fileInfoDomain.setObjectId( param.getObjectId() );
        }
        if(isNotEmpty(param.getObjectType())){
            fileInfoDomain.setObjectType( param.getObjectType() );
        }
        if(isNotEmpty(param.getMetadata())){
            Map<String, String> metadata = param.getMetadata();
            // Metadata maps are copied into new LinkedHashMaps that keep the source's iteration
            // order. Keys and values are strings, so later changes to the FileInfo's maps do not
            // reach the domain object. An empty source map is skipped, not copied.
            fileInfoDomain.setMetadata( new LinkedHashMap<String, String>( metadata ) );
        }
        if(isNotEmpty(param.getUserMetadata())){
            Map<String, String> userMetadata = param.getUserMetadata();
            fileInfoDomain.setUserMetadata( new LinkedHashMap<String, String>( userMetadata ) );
        }
        if(isNotEmpty(param.getThMetadata())){
            Map<String, String> thMetadata = param.getThMetadata();
            fileInfoDomain.setThMetadata( new LinkedHashMap<String, String>( thMetadata ) );
        }
        if(isNotEmpty(param.getThUserMetadata())){
            Map<String, String> thUserMetadata = param.getThUserMetadata();
            fileInfoDomain.setThUserMetadata( new LinkedHashMap<String, String>( thUserMetadata ) );
        }
        if(isNotEmpty(param.getAttr())){
            Dict dict = param.getAttr();
            // The attribute Dict is rebuilt as a new Dict from the source's entries. The entry
            // values themselves are the same objects, not deep copies.
            fileInfoDomain.setAttr(new Dict(dict));
        }
        if(isNotEmpty(param.getFileAcl())){
            fileInfoDomain.setFileAcl( param.getFileAcl() );
        }
        if(isNotEmpty(param.getThFileAcl())){
            fileInfoDomain.setThFileAcl( param.getThFileAcl() );
        }
        if(isNotEmpty(param.getHashInfo())){
            HashInfo hashInfo = param.getHashInfo();
            fileInfoDomain.setHashInfo(new HashInfo(hashInfo));
        }
        if(isNotEmpty(param.getUploadId())){
            fileInfoDomain.setUploadId( param.getUploadId() );
        }
        if(isNotEmpty(param.getUploadStatus())){
            fileInfoDomain.setUploadStatus( param.getUploadStatus() );
        }
        if(isNotEmpty(param.getCreateTime())){
            fileInfoDomain.setCreateTime( param.getCreateTime() );
        }

        return fileInfoDomain;
    }

    @Override
    public ByteFileDomain dto2ByteFileDomain(FileDomain fileDomain) {
        // Null input gives null, the same rule as info2domain.
        if ( fileDomain == null ) {
            return null;
        }

        ByteFileDomain byteFileDomain = new ByteFileDomain();

        if(isNotEmpty(fileDomain.getId())){
            byteFileDomain.setId( fileDomain.getId() );
        }
        if(isNotEmpty(fileDomain.getName())){
            byteFileDomain.setName( fileDomain.getName() );
        }
        if(isNotEmpty(fileDomain.getUid())){
            byteFileDomain.setUid( fileDomain.getUid() );
        }
        if(isNotEmpty(fileDomain.getType())){
            byteFileDomain.setType( fileDomain.getType() );
        }
        if(isNotEmpty(fileDomain.getContentType())){
            byteFileDomain.setContentType( fileDomain.getContentType() );
        }
        if(isNotEmpty(fileDomain.getSize())){
            byteFileDomain.setSize( fileDomain.getSize() );
        }
        if(isNotEmpty(fileDomain.getUrl())){
            byteFileDomain.setUrl( fileDomain.getUrl() );
        }
        if(isNotEmpty(fileDomain.getPreviewUrl())){
            byteFileDomain.setPreviewUrl( fileDomain.getPreviewUrl() );
        }
        if(isNotEmpty(fileDomain.getStoreRootPath())){
            byteFileDomain.setStoreRootPath( fileDomain.getStoreRootPath() );
        }
        if(isNotEmpty(fileDomain.getData())){
            // Data is assigned by reference, so the ByteFileDomain and the FileDomain share one
            // array, whereas the preview bytes below get their own copy.
            byteFileDomain.setData( fileDomain.getData() );
        }
        byte[] previewData = fileDomain.getPreviewData();
        if(isNotEmpty(previewData)){
            byteFileDomain.setPreviewData(Arrays.copyOf(previewData,previewData.length));
        }
        if(isNotEmpty(fileDomain.getLastModified())){
            byteFileDomain.setLastModified( fileDomain.getLastModified() );
        }
        if(isNotEmpty(fileDomain.getOther())){
            byteFileDomain.setOther( fileDomain.getOther() );
        }
        if(isNotEmpty(fileDomain.getUploadFileInfo())){
            // The nested upload info is converted through info2domain. The check has already
            // rejected null, so info2domain's null return is never reached from here.
            byteFileDomain.setUploadFileInfo( info2domain( fileDomain.getUploadFileInfo() ) );
        }
        if(isNotEmpty(fileDomain.getCustomerUploadStrategy())){
            // Strategy objects are passed by reference, so both domain objects point to the same
            // instances.
            byteFileDomain.setCustomerUploadStrategy( fileDomain.getCustomerUploadStrategy() );
        }
        if(isNotEmpty(fileDomain.getCustomerDeleteStrategy())){
            byteFileDomain.setCustomerDeleteStrategy( fileDomain.getCustomerDeleteStrategy() );
        }

        return byteFileDomain;
    }


}
