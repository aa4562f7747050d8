/*
 * Appends drawing to the end of class_329's render method: after the method's own work, it calls
 * ComboHud.render with class_310.method_1551() and two private ints read from the target instance.
 */
package com.example.combomod.mixin;

import com.example.combomod.ComboHud;

import net.minecraft.class_310;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudMixin {

	@Shadow
	private int field_2011;

	@Shadow
	private int field_2029;

	/**
	 * TAIL runs the handler just before render returns, so anything it draws comes after the
	 * method's own drawing.
	 */
	@Inject(method = "render", at = @At("TAIL"))
	private void comboMod$renderComboHud(float tickDelta, CallbackInfo ci) {
		ComboHud.render(class_310.method_1551(), this.field_2011, this.field_2029);
	}
}
