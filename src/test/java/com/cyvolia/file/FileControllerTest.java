/*
 * HTTP tests of the /file endpoints that upload multipart files and bind them to a relation type
 * and id. Requests go through TestRestTemplate as multipart forms, and results are checked against
 * file_relation_table and file_table rows and by fetching the stored content. FileOperationApi is
 * a spy, so uploads run for real unless a test stubs a failure for chosen file names. Random
 * relation ids keep each test's rows apart in the shared database.
 */
package com.cyvolia.file;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.doReturn;

import com.cyvolia.common.web.Result;
import com.cyvolia.file.api.FileOperationApi;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FileControllerTest {

    @Autowired
    TestRestTemplate rest;

    @Autowired
    JdbcTemplate jdbcTemplate;

    /**
     * A spy keeps the real bean behaviour while letting single tests override uploadMultipart.
     */
    @SpyBean
    FileOperationApi fileOperationApi;

    static ByteArrayResource file(String name, String content) {
        // Overrides getFilename so the part carries a filename and the server receives it as an
        // uploaded file rather than a plain form field.
        return new ByteArrayResource(content.getBytes(StandardCharsets.UTF_8)) {
            @Override
            public String getFilename() {
                return name;
            }
        };
    }

    static MultiValueMap<String, Object> form(String relationType, long relationId, ByteArrayResource... files) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("relationType", relationType);
        form.add("relationId", String.valueOf(relationId));
        for (ByteArrayResource f : files) {
            // Every file goes under the same key, so several files become repeated file parts.
            form.add("file", f);
        }
        return form;
    }

    ResponseEntity<String> post(String path, MultiValueMap<String, Object> form) {
        // The relative path is resolved against the random port the test server listens on.
        return rest.postForEntity("/file/" + path, form, String.class);
    }

    List<Map<String, Object>> relations(long relationId) {
        // Ordered by id so that row lists compare in insertion order.
        return jdbcTemplate.queryForList("select * from file_relation_table where relation_id = ? order by id", relationId);
    }

    static long newRelationId() {
        return ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
    }

    @Test
    void uploadFileRelationStoresAndRebinds() throws Exception {
        long relationId = newRelationId();
        MultiValueMap<String, Object> form = form("DOC", relationId, file("a.txt", "first"));
        // These optional fields are expected to land in the relation row unchanged.
        form.add("localFilePath", "/docs/a.txt");
        form.add("description", "the first");

        ResponseEntity<String> reply = post("uploadFileRelation", form);
        assertThat(reply.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(reply.getBody()).contains("\"status\":true");
        List<Map<String, Object>> rows = relations(relationId);
        assertThat(rows).hasSize(1);
        assertThat(rows.get(0)).containsEntry("relation_type", "DOC")
                .containsEntry("local_file_path", "/docs/a.txt").containsEntry("description", "the first");
        String url = jdbcTemplate.queryForObject("select url from file_table where uid = ?", String.class, rows.get(0).get("uid"));
        try (var in = new URL(url).openStream()) {
            assertThat(new String(in.readAllBytes(), StandardCharsets.UTF_8)).isEqualTo("first");
        }

        // A second upload to the same relation replaces the binding: there is still one row, now
        // with a new uid.
        assertThat(post("uploadFileRelation", form("DOC", relationId, file("b.txt", "second"))).getStatusCode()).isEqualTo(HttpStatus.OK);
        List<Map<String, Object>> after = relations(relationId);
        assertThat(after).hasSize(1);
        assertThat(after.get(0).get("uid")).isNotEqualTo(rows.get(0).get("uid"));
    }

    @Test
    void uploadFilesRelationKeepsReservedUids() {
        long relationId = newRelationId();
        assertThat(post("uploadFilesRelation", form("DOC_ITEM", relationId, file("a.txt", "a"), file("b.txt", "b"))).getStatusCode())
                .isEqualTo(HttpStatus.OK);
        List<Map<String, Object>> first = relations(relationId);
        assertThat(first).hasSize(2).allSatisfy(row -> assertThat(row).containsEntry("relation_type", "DOC_ITEM"));

        Object kept = first.get(0).get("uid");
        MultiValueMap<String, Object> form = form("DOC_ITEM", relationId, file("c.txt", "c"));
        // reservedUid names an existing binding to keep while the new files are added.
        form.add("reservedUid", kept);
        assertThat(post("uploadFilesRelation", form).getStatusCode()).isEqualTo(HttpStatus.OK);
        List<Object> uids = relations(relationId).stream().map(row -> row.get("uid")).toList();
        // Worked case: with {a, b} bound, reserving a and uploading c leaves {a, c}, and b's row
        // is removed.
        assertThat(uids).hasSize(2).contains(kept).doesNotContain(first.get(1).get("uid"));
    }

    @Test
    void uploadFilesRelationFailsWhenOneUploadFails() {
        // doReturn stubs the spy without calling the real upload; only the file named bad.txt gets
        // the empty result.
        doReturn(Result.optional2Result(Optional.empty())).when(fileOperationApi)
                .uploadMultipart(argThat(f -> f != null && "bad.txt".equals(f.getOriginalFilename())));
        long relationId = newRelationId();

        ResponseEntity<String> reply = post("uploadFilesRelation", form("DOC_ITEM", relationId, file("a.txt", "a"), file("bad.txt", "b")));
        assertThat(reply.getStatusCode().isError()).isTrue();
        assertThat(reply.getBody()).contains("文件上传失败");
        // a.txt uploaded fine, yet no relation row exists, so one failed upload stops the whole
        // batch from binding.
        assertThat(relations(relationId)).isEmpty();
    }

    @Test
    void uploadFileRelationNamesTheFileThatFailed() {
        doReturn(Result.optional2Result(Optional.empty())).when(fileOperationApi).uploadMultipart(argThat(f -> f != null));
        long relationId = newRelationId();

        ResponseEntity<String> reply = post("uploadFileRelation", form("DOC", relationId, file("bad.txt", "b")));
        assertThat(reply.getStatusCode().isError()).isTrue();
        // The error text names the failing file after the exclamation mark.
        assertThat(reply.getBody()).contains("文件上传失败!bad.txt");
        assertThat(relations(relationId)).isEmpty();
    }

    @Test
    void rejectedRequestsAnswerWithAnErrorStatus() {
        // A relation type made only of whitespace counts as blank and is refused with 400.
        ResponseEntity<String> blank = post("uploadFileRelation", form(" ", newRelationId(), file("a.txt", "a")));
        assertThat(blank.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(blank.getBody()).contains("附件绑定关系类型不能为空");

        // A form with no file part fails with file not found.
        ResponseEntity<String> noFile = post("uploadFileRelation", form("DOC", newRelationId()));
        assertThat(noFile.getStatusCode().isError()).isTrue();
        assertThat(noFile.getBody()).contains("file not found");

        // Relation types are checked case-sensitively: DOC is accepted elsewhere, but doc is
        // refused.
        ResponseEntity<String> badType = post("uploadFilesRelation", form("doc", newRelationId(), file("a.txt", "a")));
        assertThat(badType.getStatusCode().isError()).isTrue();
        assertThat(badType.getBody()).contains("relationType is not support: doc");
    }
}
