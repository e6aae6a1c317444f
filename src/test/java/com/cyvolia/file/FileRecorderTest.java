/*
 * Integration tests that start the whole application on a random port and check the object-storage
 * file service end to end. They upload through the factory-built domain object or through the
 * manager directly, read the bytes back by URL, and delete both the stored object and its
 * file_detail row. Each get and delete relies on the URL that upload records in the file's upload
 * info, so upload must come first.
 */
package com.cyvolia.file;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.fileUpload.FileOperationFactory;
import com.cyvolia.file.infra.manager.IObsFileManagerService;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FileRecorderTest {

    @Autowired
    IObsFileManagerService obsFileManagerService;

    @Autowired
    FileOperationFactory fileOperationFactory;

    @Autowired
    JdbcTemplate jdbcTemplate;

    /**
     * Counts the file_detail rows for a URL, so a test can see the record appear after upload and
     * vanish after delete.
     */
    int detailRows(String url) {
        return jdbcTemplate.queryForObject("select count(*) from file_detail where url = ?", Integer.class, url);
    }

    @Test
    void getReturnsTheStoredBytesAndDeleteRemovesObjectAndRecord() {
        byte[] content = "recorded".getBytes(StandardCharsets.UTF_8);
        FileDomain file = fileOperationFactory.getFileOperation(FileOperationFactory.Pattern.MultipartFile.getName())
                .toDomain(new MockMultipartFile("file", "rec.txt", "text/plain", content));
        assertThat(file.upload()).isTrue();
        String url = file.getUploadFileInfo().getUrl();

        assertThat(detailRows(url)).isEqualTo(1);
        assertThat(obsFileManagerService.get(url)).isEqualTo(content);

        assertThat(file.delete()).isTrue();
        assertThat(detailRows(url)).isZero();
        // Opening the deleted URL over plain HTTP must throw FileNotFoundException, which a URL
        // stream raises on a 404 reply.
        assertThatThrownBy(() -> new URL(url).openStream()).isInstanceOf(FileNotFoundException.class);
    }

    @Test
    void uploadOfAStreamOfUnknownSizeCompletes() {
        byte[] content = "streamed".getBytes(StandardCharsets.UTF_8);
        FileDomain file = new FileDomain();
        file.setName("stream");
        file.setType("txt");
        // No size is set and the data is a bare stream, so upload must cope with content of
        // unknown length.
        file.setData(new ByteArrayInputStream(content));

        assertThat(obsFileManagerService.upload(file, new AtomicBoolean())).isTrue();
        assertThat(obsFileManagerService.get(file.getUploadFileInfo().getUrl())).isEqualTo(content);
    }

    @Test
    void getOfAnUnknownUrlFails() {
        // Any exception passes, because this URL names an object that was never uploaded.
        assertThatThrownBy(() -> obsFileManagerService.get("http://127.0.0.1:9000/file/upload/never-stored.txt"))
                .isInstanceOf(Exception.class);
    }
}
