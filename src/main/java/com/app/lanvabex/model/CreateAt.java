/*
 * Empty Gson target: any JSON mapped to it keeps no fields at all.
 */
package com.app.lanvabex.model;

public class CreateAt {
}
