package com.cyvolia.common.func;

/**
 * Stand-in for the maker's common library (not the real one): a controller base class; nothing of
 * it is called here.
 */
public abstract class ApplyProcess {
}
