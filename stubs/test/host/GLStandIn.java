package host;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU (no GL context exists under Robolectric): a GL10 that takes every call,
 * rasterises nothing and counts the sprites drawn (glDrawArrays) since the last reset.
 */
public class GLStandIn implements InvocationHandler {

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	public int sprites;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glDrawArrays")) {
			sprites++;
		}
		Class<?> type = method.getReturnType();
		// the default value of a primitive return type, null for the rest
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
