package com.valviria.booklibrarymvp.model.bean;

import java.util.List;

/**
 * The result of a Juhe dictionary look-up (JuheApiResponse.data): jijie, the word's basic
 * explanations, one line each.
 */
public class JuHeResponse {
    public List<String> jijie;
}
