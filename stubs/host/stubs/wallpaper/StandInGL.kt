// Stands in for the phone's OpenGL ES 2.0 context (Gdx.gl / Gdx.gl20), which the Android backend
// makes from an EGL surface and this host lacks. Shaders compile and programs link
// (glGetShaderiv / glGetProgramiv answer 1 for a status), glGetIntegerv(GL_MAX_TEXTURE_SIZE) gives
// 4096, glGen* and glCreate* hand out ids; every other call does nothing and answers 0.
package stubs.wallpaper

import com.badlogic.gdx.graphics.GL20
import java.lang.reflect.Proxy
import java.nio.IntBuffer
import java.util.concurrent.atomic.AtomicInteger

object StandInGL {
    const val MAX_TEXTURE_SIZE = 4096

    fun create(): GL20 {
        val ids = AtomicInteger()
        return Proxy.newProxyInstance(GL20::class.java.classLoader, arrayOf(GL20::class.java)) { _, m, args ->
            val name = m.name
            when {
                name == "glGetIntegerv" && args[0] == GL20.GL_MAX_TEXTURE_SIZE ->
                    (args[1] as IntBuffer).put(0, MAX_TEXTURE_SIZE)
                (name == "glGetShaderiv" || name == "glGetProgramiv") && args[1] in STATUS ->
                    (args[2] as IntBuffer).put(0, 1)
                name.startsWith("glGen") && args?.size == 2 ->
                    (args[1] as IntBuffer).let { for (i in 0 until args[0] as Int) it.put(i, ids.incrementAndGet()) }
            }
            when {
                m.returnType == Int::class.javaPrimitiveType ->
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) ids.incrementAndGet() else 0
                m.returnType == Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        } as GL20
    }

    private val STATUS = setOf(GL20.GL_COMPILE_STATUS, GL20.GL_LINK_STATUS, GL20.GL_VALIDATE_STATUS)
}
