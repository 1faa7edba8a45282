/*
 * Stand-in for the JCE library's struct base: a plain Serializable.
 */
package com.qq.taf.jce;

import java.io.Serializable;

public class JceStruct implements Serializable {
}
