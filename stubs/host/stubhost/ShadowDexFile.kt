// Robolectric shadow for dalvik.system.DexFile (test-host helper, not the app's own
// code). Under Robolectric there is no dex to open, so a DexFile opens nothing and
// entries() lists the class names (dotted) of every .class file on the JVM's
// java.class.path (directories walked, jars read), leaving out android-all jars.
// That lets code that scans the app's dex for generated classes find them.
@file:Suppress("UNUSED_PARAMETER", "FunctionName")

package stubhost

import dalvik.system.DexFile
import java.io.File
import java.util.Collections
import java.util.Enumeration
import java.util.zip.ZipFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

@Implements(DexFile::class)
class ShadowDexFile {

    @Implementation
    fun __constructor__(fileName: String) {
        // nothing to open
    }

    @Implementation
    fun entries(): Enumeration<String> = Collections.enumeration(classPathClassNames)

    @Implementation
    fun close() {
        // nothing to close
    }

    companion object {
        @JvmStatic
        @Implementation
        fun loadDex(sourcePathName: String, outputPathName: String, flags: Int): DexFile =
            Shadow.newInstance(
                DexFile::class.java,
                arrayOf<Class<*>>(String::class.java),
                arrayOf<Any?>(sourcePathName)
            )

        /** All class names on java.class.path, computed once. */
        private val classPathClassNames: List<String> by lazy { scanClassPath() }

        private fun scanClassPath(): List<String> {
            val classPath = System.getProperty("java.class.path").orEmpty()
            val names = ArrayList<String>()
            for (entry in classPath.split(File.pathSeparatorChar)) {
                if (entry.isEmpty()) continue
                val file = File(entry)
                if (file.name.contains("android-all")) continue
                when {
                    file.isDirectory -> scanDirectory(file, names)
                    file.isFile -> scanJar(file, names)
                }
            }
            return names
        }

        private fun scanDirectory(root: File, names: MutableList<String>) {
            root.walkTopDown()
                .filter { it.isFile }
                .forEach { file ->
                    val relative = file.relativeTo(root).path.replace(File.separatorChar, '/')
                    toClassName(relative)?.let(names::add)
                }
        }

        private fun scanJar(jar: File, names: MutableList<String>) {
            try {
                ZipFile(jar).use { zip ->
                    val entries = zip.entries()
                    while (entries.hasMoreElements()) {
                        val entry = entries.nextElement()
                        if (!entry.isDirectory) toClassName(entry.name)?.let(names::add)
                    }
                }
            } catch (e: java.io.IOException) {
                // not a readable jar: nothing to list
            }
        }

        /** "a/b/C.class" -> "a.b.C"; null for non-class files, META-INF and module-info. */
        private fun toClassName(path: String): String? {
            if (!path.endsWith(".class")) return null
            if (path.startsWith("META-INF/") || path.endsWith("module-info.class")) return null
            return path.removeSuffix(".class").replace('/', '.')
        }
    }
}
