// Build tool, run by build/prepare.sh with ASM on the class path (java File.java, no compile step).
// kotlin-android-extensions is built for kotlin-compiler-embeddable (IntelliJ classes relocated under
// org/jetbrains/kotlin/com/intellij/) while kotlin-maven-plugin runs the plain compiler: this copies
// the jar with those names mapped back to com/intellij/, and turns the plugin's "no longer supported"
// ERROR into a WARNING so that the build goes on.
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class PatchAndroidExtensions {
    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                return name.startsWith("org/jetbrains/kotlin/com/intellij/")
                        ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(bytes);
                    ClassWriter writer = new ClassWriter(0);
                    boolean report = reader.getClassName().endsWith("AndroidComponentRegistrar$Companion");
                    reader.accept(new ClassRemapper(report ? errorToWarning(writer) : writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }

    private static ClassVisitor errorToWarning(ClassVisitor next) {
        return new ClassVisitor(Opcodes.ASM9, next) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                if (!name.equals("reportRemovedError")) return mv;
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitFieldInsn(int op, String owner, String field, String fdesc) {
                        super.visitFieldInsn(op, owner, field.equals("ERROR") ? "WARNING" : field, fdesc);
                    }
                };
            }
        };
    }
}
