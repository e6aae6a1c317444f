/*
 * Base for converters that turn an upload source of type T into a FileDomain. The store gateway is
 * looked up in the Spring context when an instance is constructed. Subclasses build their
 * singletons in static fields, so the context must be running when those classes load.
 */
package com.cyvolia.file.domain.fileUpload;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileInfoDomain;
import com.cyvolia.file.domain.gateway.FileStoreGateway;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 根据传入的参数转化文件领域对象
 */
public abstract class FileOperationDomainManager<T> {
    protected final transient FileStoreGateway fileStoreGateway = SpringUtil.getBean(FileStoreGateway.class);

    public abstract FileDomain toDomain(T t);

    public abstract boolean fileDelete(FileInfoDomain param);

    public abstract boolean fileUpload(FileDomain domain);

    public abstract boolean fileUpload(FileDomain domain, AtomicBoolean uploadStatus);


    /**
     * Acts only when type is empty: "a.b.pdf" gives type "pdf" and name "a.b", and a name with no
     * dot gives type "". The name must be non-null here.
     */
    protected void resetName(FileDomain domain) {
        if (StrUtil.isEmpty(domain.getType())) {
            int i = domain.getName().lastIndexOf(".");
            if (i == -1) {
                domain.setType("");
            } else {
                String type = domain.getName().substring(i + 1);
                String name = domain.getName().substring(0, i);
                domain.setType(type);
                domain.setName(name);
            }
        }
    }
}
