package com.cytario.safedine;

/**
 * The Enum ApiMethodEnum.
 */
public enum ApiMethodEnum {

    /**
     * POST  method.
     */
    POST,

    /**
     * PUT method.
     */
    PUT,

    /**
     * DELETE method.
     */
    DELETE;


}
