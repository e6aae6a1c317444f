package com.cyvolia.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view shared by the Annex message and its builder. Every field is optional, so has*
 * tells an unset field from one set to its default, while get* returns the type default when
 * unset. The *Bytes accessors return the raw UTF-8 bytes of the string fields. Field numbers 1 to
 * 6 are wire tags; changing one breaks existing encoded data.
 */
public interface AnnexOrBuilder extends
        // @@protoc_insertion_point(interface_extends:com.cyvolia.proto.Annex)
        MessageOrBuilder {

    /**
     * optional int32 id = 1;
     *
     * @return Whether the id field is set.
     */
    boolean hasId();

    /**
     * optional int32 id = 1;
     *
     * @return The id.
     */
    int getId();

    /**
     * optional string uid = 2;
     *
     * @return Whether the uid field is set.
     */
    boolean hasUid();

    /**
     * optional string uid = 2;
     *
     * @return The uid.
     */
    String getUid();

    /**
     * optional string uid = 2;
     *
     * @return The bytes for uid.
     */
    ByteString
    getUidBytes();

    /**
     * optional string relation_type = 3;
     *
     * @return Whether the relationType field is set.
     */
    boolean hasRelationType();

    /**
     * optional string relation_type = 3;
     *
     * @return The relationType.
     */
    String getRelationType();

    /**
     * optional string relation_type = 3;
     *
     * @return The bytes for relationType.
     */
    ByteString
    getRelationTypeBytes();

    /**
     * optional string relation_id = 4;
     *
     * @return Whether the relationId field is set.
     */
    boolean hasRelationId();

    /**
     * optional string relation_id = 4;
     *
     * @return The relationId.
     */
    String getRelationId();

    /**
     * optional string relation_id = 4;
     *
     * @return The bytes for relationId.
     */
    ByteString
    getRelationIdBytes();

    /**
     * optional string applicable_type = 5;
     *
     * @return Whether the applicableType field is set.
     */
    boolean hasApplicableType();

    /**
     * optional string applicable_type = 5;
     *
     * @return The applicableType.
     */
    String getApplicableType();

    /**
     * optional string applicable_type = 5;
     *
     * @return The bytes for applicableType.
     */
    ByteString
    getApplicableTypeBytes();

    /**
     * optional .File file = 6;
     *
     * @return Whether the file field is set.
     */
    boolean hasFile();

    /**
     * optional .File file = 6;
     *
     * @return The file.
     */
    File getFile();

    /**
     * optional .File file = 6;
     */
    FileOrBuilder getFileOrBuilder();
}
