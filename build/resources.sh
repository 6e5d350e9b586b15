#!/usr/bin/env bash
# Puts the AARs' classes on the class path and runs Debian's aapt: R for every package that the
# code and the libraries name, and the compiled resources Robolectric loads.
set -euo pipefail
T=target
rm -rf $T/aar/x && mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r
res_dirs=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in $T/aar/$kind/*.aar; do
    if [ ! -f "$aar" ]; then continue; fi
    d=$T/aar/x/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $out; fi
    for jar in "$d"/libs/*.jar; do if [ -f "$jar" ]; then unzip -qo "$jar" -d $out; fi; done
    case "$(basename "$aar")" in androidx.*) continue;; esac
    if [ $kind = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_dirs+=(-S "$d/res"); fi
  done
  rm -f $out/META-INF/MANIFEST.MF
done
pkgs=com.worldnews.newslib:me.angrybyte.goose:android.support.compat:android.support.coordinatorlayout
pkgs=$pkgs:android.support.design:android.support.transition:android.support.v7.appcompat
pkgs=$pkgs:android.support.v7.cardview:android.support.v7.recyclerview:androidx.core:androidx.coordinatorlayout
pkgs=$pkgs:com.google.android.gms:com.google.android.gms.base:com.google.android.gms.common
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_dirs[@]}" \
  -A src/main/assets -J $T/generated-sources/r --extra-packages $pkgs -F $T/resources.ap_
