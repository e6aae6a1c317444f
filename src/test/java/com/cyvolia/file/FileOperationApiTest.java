/*
 * Integration tests of FileOperationApi's multipart upload against the running application. The
 * tables must exist at startup, an upload must store both the object and a file_table row, and a
 * null file must be refused.
 */
package com.cyvolia.file;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.hutool.json.JSONUtil;

import com.cyvolia.common.exception.ServiceException;
import com.cyvolia.common.web.Result;
import com.cyvolia.file.api.FileOperationApi;
import com.cyvolia.file.domain.dto.FileDomain;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FileOperationApiTest {

    @Autowired
    FileOperationApi fileOperationApi;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Test
    void autoTableCreatesTheTables() {
        // Lists the current schema's tables through information_schema and database(), so a
        // MySQL-compatible database is expected; all four entity tables must already exist.
        assertThat(jdbcTemplate.queryForList("select table_name from information_schema.tables where table_schema = database()", String.class))
                .contains("file_table", "file_relation_table", "file_detail", "file_part_detail");
    }

    @Test
    void uploadMultipartStoresTheObjectAndTheRow() throws Exception {
        byte[] content = "hello multipart".getBytes(StandardCharsets.UTF_8);
        // MockMultipartFile supplies the part name, original filename, content type and bytes
        // without an HTTP request.
        Result result = fileOperationApi.uploadMultipart(new MockMultipartFile("file", "note.txt", "text/plain", content));

        assertThat(result.getStatus()).isTrue();
        FileDomain uploaded = JSONUtil.toBean(String.valueOf(result.getData()), FileDomain.class);
        assertThat(uploaded.getUid()).isNotBlank();
        try (var in = new URL(uploaded.getUrl()).openStream()) {
            assertThat(in.readAllBytes()).isEqualTo(content);
        }
        Map<String, Object> row = jdbcTemplate.queryForMap("select * from file_table where uid = ?", uploaded.getUid());
        // The row splits note.txt into name note and type txt, and stores size as text: 15 bytes
        // gives "15".
        assertThat(row).containsEntry("name", "note").containsEntry("type", "txt")
                .containsEntry("size", String.valueOf(content.length)).containsEntry("url", uploaded.getUrl());
    }

    @Test
    void uploadMultipartOfNullIsRejected() {
        // A null file is refused with a ServiceException, not with a failed Result.
        assertThatThrownBy(() -> fileOperationApi.uploadMultipart(null))
                .isInstanceOf(ServiceException.class).hasMessage("file not found");
    }
}
