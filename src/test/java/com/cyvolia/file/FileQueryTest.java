/*
 * Integration tests of the read paths: FileGateway's grouped lookups and refreshAnnex callbacks,
 * FileStoreGateway's relation and file queries, FileOperationApi.queryOfUID and
 * FileGatewayImpl.mapperFileInfo. Each test uploads small byte files, binds them by uid through
 * doBound, then queries. Relation ids are random and relation types are unique per call. Queries
 * that take every relation id of a type therefore see only the rows this test made.
 */
package com.cyvolia.file;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.json.JSONUtil;

import com.cyvolia.common.web.Result;
import com.cyvolia.file.adapter.req.FileUploadReq;
import com.cyvolia.file.api.FileOperationApi;
import com.cyvolia.file.domain.assembly.FileRelationInfoConvert;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileRelationDTO;
import com.cyvolia.file.domain.gateway.FileGateway;
import com.cyvolia.file.domain.gateway.FileStoreGateway;
import com.cyvolia.file.infra.FileGatewayImpl;
import com.cyvolia.proto.Annex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FileQueryTest {

    @Autowired
    FileOperationApi fileOperationApi;

    @Autowired
    FileGateway fileGateway;

    @Autowired
    FileGatewayImpl fileGatewayImpl;

    @Autowired
    FileStoreGateway fileStoreGateway;

    static int id() {
        // A random positive int relation id; these tests pass ids to refreshAnnex as Integer.
        return ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
    }

    static String type() {
        // A type unique to this call, so lookups by type ignore rows left by other tests or runs.
        return "Q" + System.nanoTime();
    }

    String upload(String name) {
        FileDomain file = new FileDomain();
        file.setName(name);
        file.setData(name.getBytes(StandardCharsets.UTF_8));
        return JSONUtil.toBean(String.valueOf(fileOperationApi.uploadOfByte(file).getData()), FileDomain.class).getUid();
    }

    void bind(int relationId, String type, String... uids) {
        FileUploadReq req = new FileUploadReq();
        req.setRelationId(String.valueOf(relationId));
        req.setRelationType(type);
        // The annexes carry only uids, so existing files are bound without another upload.
        fileGateway.doBound(req, FileRelationInfoConvert.INSTANCE.vo2dto(
                Arrays.stream(uids).map(uid -> Annex.newBuilder().setUid(uid).build()).toList()));
    }

    FileRelationDTO relation(int relationId, String type, String uid) {
        FileRelationDTO relation = new FileRelationDTO();
        relation.setRelationId(String.valueOf(relationId));
        relation.setRelationType(type);
        relation.setUid(uid);
        return relation;
    }

    static List<String> uids(List<FileDomain> files) {
        return files.stream().map(FileDomain::getUid).toList();
    }

    @Test
    void findFileInfosGroupsTheBoundFilesByType() {
        int relationId = id();
        String docs = type(), logo = type(), missing = type();
        String a = upload("a.txt"), b = upload("b.txt"), c = upload("c.txt");
        bind(relationId, docs, a, b);
        bind(relationId, logo, c);
        bind(id(), logo, upload("other.txt"));
        // Stored straight through the store gateway, to bind a uid that has no file row.
        fileStoreGateway.storeFileInfo(relation(relationId, missing, "no-such-file"));

        // The result is an Optional map from relation type to that relation id's files.
        Map<String, List<FileDomain>> found = fileGateway.findFileInfos(String.valueOf(relationId), List.of(docs, logo, missing)).orElseThrow();

        // Every requested type is a key, even one whose only relation points to no file.
        assertThat(found).containsOnlyKeys(docs, logo, missing);
        assertThat(uids(found.get(docs))).containsExactlyInAnyOrder(a, b);
        // other.txt, bound under logo to another id, is left out.
        assertThat(uids(found.get(logo))).containsExactly(c);
        // A relation whose uid has no file gives an empty list, not a missing key.
        assertThat(found.get(missing)).isEmpty();
        // A relation id with nothing bound gives an empty Optional rather than a map of empty
        // lists.
        assertThat(fileGateway.findFileInfos(String.valueOf(id()), List.of(docs))).isEmpty();
    }

    @Test
    void findFileInfosByTypesTakesEveryRelationId() {
        String logo = type();
        String a = upload("a.png"), b = upload("b.png");
        bind(id(), logo, a);
        bind(id(), logo, b);

        // No relation id is given, so files bound to any id under the type are collected.
        Map<String, List<FileDomain>> found = fileGateway.findFileInfosByTypes(List.of(logo)).orElseThrow();

        assertThat(uids(found.get(logo))).containsExactlyInAnyOrder(a, b);
    }

    @Test
    void refreshAnnexHandsEachResourceTheFileOfEachId() {
        int first = id(), second = id();
        String logo = type();
        String a = upload("a.jpg"), b = upload("b.jpg"), c = upload("c.jpg");
        bind(first, logo, a, b);
        bind(second, logo, c);
        List<String> seen = new ArrayList<>();
        List<Map<String, Map<String, FileDomain>>> maps = new ArrayList<>();

        // The arguments are relation ids, types, resources and a callback that runs once per
        // resource with the lookup map.
        fileGateway.refreshAnnex(List.of(first, second), List.of(logo), List.of("r1", "r2"), (resource, map) -> {
            seen.add(resource);
            maps.add(map);
        });

        assertThat(seen).containsExactly("r1", "r2");
        // The map nests type, then relation id as text, then a single file.
        Map<String, FileDomain> byId = maps.get(0).get(logo);
        assertThat(byId).containsOnlyKeys(String.valueOf(first), String.valueOf(second));
        // first has two files but the map holds one per id, so either may appear.
        assertThat(byId.get(String.valueOf(first)).getUid()).isIn(a, b);
        assertThat(byId.get(String.valueOf(second)).getUid()).isEqualTo(c);

        fileGateway.refreshAnnex(List.of(id()), List.of(logo), List.of("r3"), (resource, map) -> seen.add(resource));
        // When no file matches, the callback is never called, so seen is unchanged.
        assertThat(seen).containsExactly("r1", "r2");
    }

    @Test
    void refreshAnnexWithKeyPassesTheKeyFunction() {
        int relationId = id();
        String logo = type();
        String a = upload("k.jpg");
        bind(relationId, logo, a);
        List<String> keys = new ArrayList<>();

        // The extra function maps each resource to the key used to pick its file; here the
        // resource is already the relation id as text.
        fileGateway.refreshAnnex(List.of(relationId), List.of(logo), List.of(String.valueOf(relationId)), r -> r,
                (resource, key, map) -> keys.add(map.get(logo).get(key.apply(resource)).getUid()));

        assertThat(keys).containsExactly(a);
    }

    @Test
    void getFileInfoJoinsFilesWithTheirRelations() {
        int relationId = id();
        String docs = type();
        String bound = upload("bound.txt"), loose = upload("loose.txt");
        bind(relationId, docs, bound);

        // Each requested uid comes back joined with its relation, with the file itself in data.
        List<FileRelationDTO> joined = fileStoreGateway.getFileInfo(List.of(bound)).convertList();
        assertThat(joined).hasSize(1);
        assertThat(joined.get(0).getRelationId()).isEqualTo(String.valueOf(relationId));
        assertThat(joined.get(0).getData().getName()).isEqualTo("bound");

        List<FileRelationDTO> alone = fileStoreGateway.getFileInfo(List.of(loose)).convertList();
        assertThat(alone).hasSize(1);
        // A file with no relation still appears, with its relation fields null.
        assertThat(alone.get(0).getRelationType()).isNull();
        assertThat(alone.get(0).getData().getUid()).isEqualTo(loose);

        Result none = fileStoreGateway.getFileInfo(List.of("no-such-file"));
        assertThat(none.getStatus()).isTrue();
        // Unknown uids give a successful Result whose data is null, not an empty list.
        assertThat(none.getData()).isNull();
    }

    @Test
    void storeAndQueryRelationsAndFilesByUid() {
        int relationId = id();
        String docs = type();
        String uid = upload("stored.txt");

        Result stored = fileStoreGateway.storeFileInfo(relation(relationId, docs, uid));
        assertThat(stored.getStatus()).isTrue();
        // The returned relation has its database id filled in after the insert.
        assertThat(((FileRelationDTO) stored.getData()).getId()).isNotNull();

        List<FileRelationDTO> relations = fileStoreGateway.queryFileRelationInfoOfUids(List.of(uid)).convertList();
        assertThat(relations).extracting(FileRelationDTO::getRelationType).containsExactly(docs);
        List<FileDomain> files = fileStoreGateway.queryFileInfoOfUids(List.of(uid)).convertList();
        assertThat(uids(files)).containsExactly(uid);
    }

    @Test
    void queryOfUidAnswersTheStoredFiles() {
        String a = upload("q1.txt"), b = upload("q2.txt");

        Result result = fileOperationApi.queryOfUID(List.of(a, b, "no-such-file"));

        assertThat(result.getStatus()).isTrue();
        // The unknown uid is skipped; only the two stored files come back, in any order.
        assertThat(uids(result.convertList(FileDomain.class))).containsExactlyInAnyOrder(a, b);
    }

    @Test
    void mapperFileInfoFillsEachRelationWithItsFile() {
        String uid = upload("mapped.txt");
        FileRelationDTO known = relation(id(), type(), uid);
        FileRelationDTO unknown = relation(id(), type(), "no-such-file");

        // Fills each relation's data in place by looking up its uid.
        fileGatewayImpl.mapperFileInfo(List.of(known, unknown));

        assertThat(known.getData().getName()).isEqualTo("mapped");
        // A uid with no file leaves data null.
        assertThat(unknown.getData()).isNull();
    }
}
