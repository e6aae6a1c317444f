/*
 * Talks to object storage through the x-file-storage FileStorageService: it reads a stored file's
 * bytes by URL, deletes a stored file after converting its domain info, and uploads a FileDomain
 * with a 200x200 thumbnail attempt. Upload writes its results back into the passed FileDomain
 * (stored file info and the configured endpoint as root path), so callers read them from that
 * object after the call. A shared progress-listener factory records in an AtomicBoolean whether
 * the last progress report reached the total size, and upload returns that flag when the caller
 * supplies one.
 */
package com.cyvolia.file.infra.manager;


import com.cyvolia.file.config.FilePathStrategy;
import com.cyvolia.file.domain.assembly.FileInfoDomainConvert;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileInfoDomain;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.dromara.x.file.storage.core.Downloader;
import org.dromara.x.file.storage.core.FileInfo;
import org.dromara.x.file.storage.core.FileStorageService;
import org.dromara.x.file.storage.core.ProgressListener;
import org.dromara.x.file.storage.core.exception.FileStorageRuntimeException;
import org.dromara.x.file.storage.core.upload.UploadPretreatment;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Slf4j
public class IObsFileManagerServiceImpl implements IObsFileManagerService {

    private final FileStorageService fileStorageService;

    /**
     * Supplies the store config whose endpoint becomes the file's root path after upload.
     */
    private final FilePathStrategy filePathStrategy;

    // region get

    @SneakyThrows
    @Override
    public byte[] get(String uploadName) {

        // Resolves the stored file's metadata from its URL, which the download call needs.
        FileInfo fileInfo = fileStorageService.getFileInfoByUrl(uploadName);

        Downloader downloader = fileStorageService.download(fileInfo);

        AtomicBoolean downloadStatus = new AtomicBoolean(true);

        try {
            downloader.setProgressListener(progressListener(fileInfo.getFilename(), downloadStatus));
            // bytes() runs the download, feeding progress to the listener set just before.
            return downloader.bytes();
        } catch (Exception e) {
            downloadStatus.set(true);
            // SneakyThrows lets this checked Exception leave without a throws clause; it wraps the
            // original failure.
            throw new Exception(e);
        }
    }

    // endregion

    @Override
    public boolean delete(FileInfoDomain info) {
        return fileStorageService.delete(FileInfoDomainConvert.INSTANCE.info2domain(info));
    }

    // region Obs Core

    @Override
    public boolean upload(FileDomain file, AtomicBoolean uploadStatus) {

        String name = file.getName();
        String type = file.getType();
        Object data = file.getData();
        // The stored name joins name and type with a dot, e.g. name report and type pdf give
        // report.pdf; a null type leaves just report.
        UploadPretreatment pretreatment = fileStorageService.of(data)
                .setName(Optional.ofNullable(type).map(e -> name + "." + e).orElse(name))
                .setAcl("readwrite");

        AtomicBoolean thumbnailCreateStatus = new AtomicBoolean(false);

        try {
            // If thumbnail setup throws, the assignment never happens, so pretreatment stays
            // without a thumbnail and the upload still goes ahead.
            pretreatment = pretreatment.thumbnail(th -> th.size(200, 200));
        } catch (FileStorageRuntimeException e) {
            log.error("[FileUploadHelper] create thumbnail error :{}", name);
            thumbnailCreateStatus.set(true);
        }

        if (uploadStatus != null) {
            // Progress tracking is optional; with a null flag no monitor is set.
            pretreatment.setProgressMonitor(progressListener(file.getName(), uploadStatus));
        }

        FileInfo upload = pretreatment.upload();
        // The converted info is what gets stored on the file; it is also passed to
        // cleanThumbnailInfo, which takes a FileInfo, so FileInfoDomain is a FileInfo.
        FileInfoDomain fileInfoDomain = FileInfoDomainConvert.INSTANCE.info2domain(upload);


        // 清理缩略图信息
        if (thumbnailCreateStatus.get()) {
            // Thumbnail fields are cleared only when thumbnail creation failed.
            cleanThumbnailInfo(fileInfoDomain);
        }
        file.setUploadFileInfo(fileInfoDomain);
        file.setStoreRootPath(filePathStrategy.getStoreConfig().getEndPoint());

        if (uploadStatus != null) {
            // Returns whether the last progress report reached the total; a caller flag that got
            // no report keeps its initial value.
            return uploadStatus.get();
        }

        return true;
    }

    /**
     * 清理缩略图info 里的缩略图信息
     *
     * @param upload 上传之后的info
     */
    private void cleanThumbnailInfo(FileInfo upload) {

        upload.setThContentType(null);
        upload.setThFilename(null);
        upload.setThMetadata(null);
        upload.setThSize(null);
        upload.setThUrl(null);
        upload.setThUserMetadata(null);
    }

    /**
     * The flag holds whether the latest progress report reached the total size; with an unknown
     * total, every report counts as reached.
     */
    private static ProgressListener progressListener(String fileName, AtomicBoolean uploadStatus) {
        return new ProgressListener() {
            @Override
            public void start() {
                log.info("[FileUploadHelper] file upload start:{}", fileName);
            }

            @Override
            public void progress(long progressSize, Long allSize) {
                log.info("[File Upload Progress Listener] file upload process:{}/{}", progressSize, allSize);
                // The null check comes first because allSize is unboxed in the comparison.
                // Example: 50 of 100 sets false, 100 of 100 sets true, and a null total sets true.
                uploadStatus.set(allSize == null || progressSize == allSize);
            }

            @Override
            public void finish() {

            }
        };
    }

    // endregion
}
