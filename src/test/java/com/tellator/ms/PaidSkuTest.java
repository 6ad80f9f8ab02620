/*
 * Feeds SKU names to a SkuPurchaseListener and checks the profile goods each one credits, that
 * adblock turns ads off through the service bridge, and that an unknown SKU changes nothing.
 * Gdx.app is a proxy that answers only getApplicationListener, with the game, and
 * ProfileRev2.current is a fresh profile; both are cleared at the end.
 */
package com.tellator.ms;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.services.ServiceInvoker;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class PaidSkuTest {
	@Test
	public void aPaidSkuCreditsItsGoodsAndAnUnknownOneNothing() {
		final MortalShowdown game = new MortalShowdown();
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class[] { Application.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getApplicationListener") ? game : null;
					}
				});
		final List<String> heard = new ArrayList<String>();
		SandCatGame.addHandler(new ServiceInvoker() {
			public Object invoke(String method, Object... args) {
				// Only ads calls are kept, so other service calls the purchases make do not
				// disturb the list check.
				if (method.startsWith("ads"))
					heard.add(method);
				return null;
			}
		});
		ProfileRev2.current = new ProfileRev2();
		SkuPurchaseListener paid = new SkuPurchaseListener(game);

		paid.accept("currencybundle0");
		paid.accept("currencybundle0");
		assertEquals(110, ProfileRev2.getCurrencyAmount(Material.CRIMSON_METAL));
		paid.accept("weaponbundle1");
		assertEquals(16384L, ProfileRev2.current.lV.get("sI"));
		assertEquals(2, ProfileRev2.current.iV.get("aS"));
		paid.accept("adblock");
		assertEquals(Arrays.asList("adsDisable"), heard);

		// weaponbundle9 is not a known SKU, so the two values weaponbundle1 set must stay as they
		// were.
		paid.accept("weaponbundle9");
		assertEquals(16384L, ProfileRev2.current.lV.get("sI"));
		assertEquals(2, ProfileRev2.current.iV.get("aS"));
		ProfileRev2.current = null;
		Gdx.app = null;
	}
}
