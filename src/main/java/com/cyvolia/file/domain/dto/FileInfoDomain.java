/*
 * Prototype Spring bean making the storage library's FileInfo serializable; the parameter type for
 * file deletes.
 */
package com.cyvolia.file.domain.dto;

import java.io.Serializable;

import org.dromara.x.file.storage.core.FileInfo;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FileInfoDomain extends FileInfo implements Serializable {
}
