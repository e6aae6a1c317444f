/*
 * Integration tests, run against the full application on a random port, for attaching files to an
 * owner and for the protobuf converters. Files are uploaded through FileOperationApi or bound
 * through FileGateway.doBound. They are then checked by reading database rows with JdbcTemplate
 * and fetching the stored content over its url. Each test picks a random relation id so that rows
 * left in the shared tables by other tests or earlier runs do not match its queries.
 */
package com.cyvolia.file;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.json.JSONUtil;

import com.google.protobuf.ByteString;
import com.cyvolia.common.web.Result;
import com.cyvolia.file.adapter.req.FileUploadReq;
import com.cyvolia.file.api.FileOperationApi;
import com.cyvolia.file.domain.assembly.FileDomainConvert;
import com.cyvolia.file.domain.assembly.FileInfoConvert;
import com.cyvolia.file.domain.assembly.FileRelationInfoConvert;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileRelationDTO;
import com.cyvolia.file.domain.gateway.FileGateway;
import com.cyvolia.file.entity.FileTable;
import com.cyvolia.proto.Annex;
import com.cyvolia.proto.File;
import com.cyvolia.proto.FileBatch;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FileAnnexTest {

    @Autowired
    FileOperationApi fileOperationApi;

    @Autowired
    FileGateway fileGateway;

    @Autowired
    JdbcTemplate jdbcTemplate;

    /**
     * Reads the whole body at url; the tests use it to prove the stored object matches the
     * uploaded bytes.
     */
    static byte[] fetch(String url) throws Exception {
        try (var in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static FileUploadReq req(long relationId) {
        FileUploadReq req = new FileUploadReq();
        req.setRelationId(String.valueOf(relationId));
        req.setRelationType("ANNEX");
        return req;
    }

    List<Map<String, Object>> relations(long relationId) {
        return jdbcTemplate.queryForList("select * from file_relation_table where relation_id = ?", relationId);
    }

    int fileRows() {
        return jdbcTemplate.queryForObject("select count(*) from file_table", Integer.class);
    }

    @Test
    void uploadOfByteStoresTheBytes() throws Exception {
        byte[] content = {1, 2, 3, 4, 5};
        FileDomain file = new FileDomain();
        file.setName("raw.bin");
        file.setData(content);

        Result result = fileOperationApi.uploadOfByte(file);

        assertThat(result.getStatus()).isTrue();
        // The result data is the uploaded FileDomain as JSON, so it is parsed back to get the url
        // and uid.
        FileDomain stored = JSONUtil.toBean(String.valueOf(result.getData()), FileDomain.class);
        assertThat(fetch(stored.getUrl())).isEqualTo(content);
        // The name column holds the name without its extension: raw.bin is stored as raw.
        assertThat(jdbcTemplate.queryForObject("select name from file_table where uid = ?", String.class, stored.getUid())).isEqualTo("raw");
    }

    @Test
    void doBoundStoresAnnexMessages() throws Exception {
        long relationId = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
        // The message is serialized and parsed back so that doBound sees an Annex as it would
        // arrive off the wire.
        byte[] wire = Annex.newBuilder().setApplicableType("PDF")
                .setFile(File.newBuilder().setName("annex.txt").setData(ByteString.copyFromUtf8("annex bytes")))
                .build().toByteArray();

        fileGateway.doBound(req(relationId), FileRelationInfoConvert.INSTANCE.vo2dto(List.of(Annex.parseFrom(wire))));

        List<Map<String, Object>> rows = relations(relationId);
        assertThat(rows).hasSize(1);
        // One annex gives exactly one relation row, carrying the request's type and the annex's
        // applicable type.
        assertThat(rows.get(0)).containsEntry("relation_type", "ANNEX").containsEntry("applicable_type", "PDF");
        String url = jdbcTemplate.queryForObject("select url from file_table where uid = ?", String.class, rows.get(0).get("uid"));
        assertThat(new String(fetch(url), StandardCharsets.UTF_8)).isEqualTo("annex bytes");
    }

    @Test
    void annexWithUidIsBoundWithoutUploadAndOnlyOnce() {
        FileDomain file = new FileDomain();
        file.setName("kept.txt");
        file.setData("kept".getBytes(StandardCharsets.UTF_8));
        String uid = JSONUtil.toBean(String.valueOf(fileOperationApi.uploadOfByte(file).getData()), FileDomain.class).getUid();
        long relationId = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
        // An annex carrying only a uid refers to a file that is already uploaded.
        List<FileRelationDTO> annexes = FileRelationInfoConvert.INSTANCE.vo2dto(List.of(Annex.newBuilder().setUid(uid).build()));
        int filesBefore = fileRows();

        fileGateway.doBound(req(relationId), annexes);
        List<Map<String, Object>> first = relations(relationId);
        // Bound a second time with the same annexes to check repeat binding.
        fileGateway.doBound(req(relationId), annexes);

        // No file row is added, so a uid-only annex is never uploaded again.
        assertThat(fileRows()).isEqualTo(filesBefore);
        assertThat(first).hasSize(1);
        assertThat(first.get(0)).containsEntry("uid", uid);
        // Rows are compared with select *, ids included; equal rows mean the second bind neither
        // added nor replaced the relation, since a reinserted row would get a new auto id.
        assertThat(relations(relationId)).isEqualTo(first);
    }

    @Test
    void outgoingMessagesParseBack() throws Exception {
        FileDomain file = new FileDomain();
        file.setUid("u-1");
        file.setName("pic");
        file.setUrl("http://host/pic.png");
        file.setLastModified(42L);
        file.setPreviewData(new byte[] {9, 8});
        file.setData(new byte[] {7, 6, 5});
        FileRelationDTO relation = new FileRelationDTO();
        relation.setId(3L);
        relation.setUid("u-1");
        relation.setRelationType("DOC");
        relation.setRelationId("11");
        relation.setData(file);

        // Serialized and parsed so the test checks the bytes a client would receive, not just the
        // built object.
        Annex annex = Annex.parseFrom(FileRelationInfoConvert.INSTANCE.dto2vo(relation).toByteArray());
        assertThat(annex.getId()).isEqualTo(3);
        assertThat(annex.getRelationId()).isEqualTo("11");
        assertThat(annex.getFile().getUrl()).isEqualTo("http://host/pic.png");
        assertThat(annex.getFile().getPreviewData().toByteArray()).containsExactly(9, 8);

        FileBatch batch = FileBatch.parseFrom(FileInfoConvert.INSTANCE.dto2FileBatch(List.of(file, new FileDomain())).toByteArray());
        // An empty FileDomain still yields an entry; its unset uid reads back as the protobuf
        // default, an empty string.
        assertThat(batch.getFilesList()).extracting(File::getUid).containsExactly("u-1", "");
        // An empty list converts to null, not to an empty batch.
        assertThat(FileInfoConvert.INSTANCE.dto2FileBatch(List.of())).isNull();

        FileDomain back = FileDomainConvert.INSTANCE.vo2dto(File.parseFrom(FileDomainConvert.INSTANCE.dto2vo(file).toByteArray()));
        // The round trip must keep every field set above, including data, previewData and
        // lastModified.
        assertThat(back).usingRecursiveComparison().isEqualTo(file);

        FileTable row = new FileTable();
        row.setData(new byte[] {7, 6, 5});
        // Checks that table bytes survive table2dto and dto2vo into the message's data field.
        assertThat(FileDomainConvert.INSTANCE.dto2vo(FileInfoConvert.INSTANCE.table2dto(row)).getData().toByteArray()).containsExactly(7, 6, 5);
    }
}
