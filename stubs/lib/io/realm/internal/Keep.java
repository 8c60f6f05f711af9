// Stand-in for io.realm's internal Keep marker (part of the realm library that cannot load on the JVM).
package io.realm.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
