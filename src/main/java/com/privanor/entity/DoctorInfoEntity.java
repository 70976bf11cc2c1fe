/*
 * Declares a Serializable type in the entity package with no members of its own.
 */
package com.privanor.entity;

import java.io.Serializable;

public class DoctorInfoEntity implements Serializable {

}
