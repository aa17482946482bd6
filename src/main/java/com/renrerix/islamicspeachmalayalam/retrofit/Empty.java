/*
 * Response type with no fields, used by the token-update call in Api.
 */
package com.renrerix.islamicspeachmalayalam.retrofit;

public class Empty {
    public Empty() {
    }
}
