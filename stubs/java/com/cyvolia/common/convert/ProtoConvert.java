package com.cyvolia.common.convert;

import com.common.proto.Message;
import com.cyvolia.common.web.Result;

/**
 * Stand-in for the maker's common library (not the real one): turns a Result into the client's
 * Message.
 */
public enum ProtoConvert {
    INSTANCE;

    public Message mapper(Result result) {
        Message message = new Message();
        message.setStatus(result.getStatus());
        message.setMessage(result.getMessage());
        return message;
    }
}
