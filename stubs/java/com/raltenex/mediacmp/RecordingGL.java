/*
 * Stand-in for the device's OpenGL ES 1.1 (no GL runs here): a GL11 that records each call as
 * "name(int and float arguments)" and hands out texture and buffer names from a counter.
 */
package com.raltenex.mediacmp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class RecordingGL {

	public static GL11 create(final List<String> calls) {
		final int[] names = { 0 };
		return (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						StringBuilder call = new StringBuilder(method.getName()).append('(');
						for (int i = 0; args != null && i < args.length; i++) {
							if (args[i] instanceof Number || args[i] instanceof Boolean)
								call.append(i > 0 ? "," : "").append(args[i]);
						}
						calls.add(call.append(')').toString());
						if (method.getName().startsWith("glGen") && args.length == 3 && args[1] instanceof int[]) {
							for (int i = 0; i < (Integer) args[0]; i++)
								((int[]) args[1])[(Integer) args[2] + i] = ++names[0];
						}
						Class<?> r = method.getReturnType();
						return r == int.class ? 0 : r == boolean.class ? false : null;
					}
				});
	}
}
