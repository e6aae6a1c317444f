/*
 * Builds a protobuf file descriptor once, at class load, from embedded serialized descriptor data,
 * then derives three message descriptors and their reflective field accessor tables for the
 * classes in the same package to use. The static block must finish first, because every static
 * field here, including the file descriptor that getDescriptor returns, is assigned only during
 * class initialization.
 */
package com.cyvolia.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class SimpleProtocol {
    /**
     * No instance is ever needed, since every member is static.
     */
    private SimpleProtocol() {
    }

    /**
     * The body is empty, so calling this adds nothing to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * The cast picks the Lite overload, so both registry kinds get the same empty registration.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Each descriptor and accessor table is final and assigned exactly once in the static block
     * below.
     */
    static final Descriptors.Descriptor
            internal_static_KnightSubProto_FileBatch_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_KnightSubProto_FileBatch_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_KnightSubProto_Annex_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_KnightSubProto_Annex_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_KnightSubProto_File_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_KnightSubProto_File_fieldAccessorTable;

    /**
     * Returns the root descriptor that the assigner stored during static initialization.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;
    static {
        // The escaped text is the serialized descriptor that protobuf parses as given; it must not
        // be edited by hand.
        String[] descriptorData = {
                "\n\016business.proto\022\016KnightSubProto\"0\n\tFile" +
                        "Batch\022#\n\005files\030\001 \003(\0132\024.KnightSubProto.File" +
                        "\"\206\001\n\005Annex\022\n\n\002id\030\001 \001(\005\022\013\n\003uid\030\002 \001(\t\022\024\n\014r" +
                        "elationType\030\003 \001(\t\022\022\n\nrelationId\030\004 \001(\t\022\026\n" +
                        "\016applicableType\030\005 \001(\t\022\"\n\004file\030\006 \001(\0132\024.Kn" +
                        "ightSubProto.File\"\347\001\n\004File\022\014\n\004name\030\001 \001(\t" +
                        "\022\013\n\003uid\030\002 \001(\t\022\014\n\004type\030\003 \001(\t\022\023\n\013contentTy" +
                        "pe\030\004 \001(\t\022\014\n\004size\030\005 \001(\t\022\013\n\003url\030\006 \001(\t\022\014\n\004" +
                        "data\030\007 \001(\014\022\022\n\npreviewUrl\030\010 \001(\t\022\023\n\013previe" +
                        "wData\030\t \001(\014\022\024\n\flastModified\030\n \001(\003\022\025\n\rloc" +
                        "alFilePath\030\014 \001(\t\022\023\n\013description\030\r \001(\t\022\r\n\005" +
                        "other\030\013 \001(\tB\'\n\020com.knight.protoB\016SimpleP" +
                        "rotocolP\001\240\001\001"
        };
        // The library passes the built root to this callback; returning null means no extension
        // registry is needed to reinterpret the data.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // The empty array means the descriptor imports no other files, and descriptor is set
        // inside this call, so getDescriptor is non-null only after it returns.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
        // Message types are indexed in declaration order, so 0 is FileBatch, 1 is Annex and 2 is
        // File.
        internal_static_KnightSubProto_FileBatch_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Each name is the camel-case field base that reflection uses to find generated accessors,
        // for example Files for getFilesList.
        internal_static_KnightSubProto_FileBatch_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_KnightSubProto_FileBatch_descriptor,
                new String[] { "Files", });
        // Index 1 picks the second declared message.
        internal_static_KnightSubProto_Annex_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // The six names must name Annex's fields, or reflective access through this table fails.
        internal_static_KnightSubProto_Annex_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_KnightSubProto_Annex_descriptor,
                new String[] { "Id", "Uid", "RelationType", "RelationId", "ApplicableType", "File", });
        // Index 2 picks the third declared message.
        internal_static_KnightSubProto_File_descriptor =
                getDescriptor().getMessageTypes().get(2);
        // The thirteen names cover every File field, from Name through Other.
        internal_static_KnightSubProto_File_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_KnightSubProto_File_descriptor,
                new String[] { "Name", "Uid", "Type", "ContentType", "Size", "Url", "Data", "PreviewUrl", "PreviewData", "LastModified", "LocalFilePath", "Description","Other"})
        ;
    }
}
