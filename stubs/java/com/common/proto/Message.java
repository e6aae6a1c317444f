package com.common.proto;

import lombok.Data;

/**
 * Stand-in for the maker's common library (not the real one): the reply a controller hands to its
 * client, rendered as JSON.
 */
@Data
public class Message {

    private Boolean status;

    private String message;
}
