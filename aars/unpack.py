"""Unpacks every AAR in SRC (copied there by maven-dependency-plugin, which cannot unpack AARs).

usage: python3 unpack.py SRC CLASSES [RES]
classes.jar and libs/*.jar of each AAR are unzipped into CLASSES. With RES, each AAR's res/ goes
to RES/<aar>/res, and RES/packages lists the AARs' package names (from AndroidManifest.xml).
"""
import io, os, re, shutil, sys, zipfile

src, classes = sys.argv[1], sys.argv[2]
res = sys.argv[3] if len(sys.argv) > 3 else None
if res:
    shutil.rmtree(res, ignore_errors=True)
    os.makedirs(res)
packages = []
for name in sorted(os.listdir(src)):
    if not name.endswith(".aar"):
        continue
    with zipfile.ZipFile(os.path.join(src, name)) as aar:
        for entry in aar.namelist():
            if entry == "classes.jar" or re.fullmatch(r"libs/[^/]+\.jar", entry):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    jar.extractall(classes)
            elif res and entry.startswith("res/") and not entry.endswith("/"):
                aar.extract(entry, os.path.join(res, name[:-4]))
        if res:
            manifest = aar.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
if res:
    with open(os.path.join(res, "packages"), "w") as f:
        f.write(":".join(dict.fromkeys(packages)))
