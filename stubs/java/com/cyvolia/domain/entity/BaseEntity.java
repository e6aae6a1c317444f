package com.cyvolia.domain.entity;

/**
 * Stand-in for the maker's common library (not the real one): the base class of the entities.
 */
public abstract class BaseEntity {
}
