// Runs in generate-sources (gmavenplus). For every AAR among the project's resolved dependencies
// (direct and transitive, any scope): unpack it to target/aar/<g>.<a>-<v>/, and make Maven's own
// artifact point at its classes.jar (plus one extra artifact per libs/*.jar), so that every later
// plugin (kotlin compile, javac, surefire) sees it on its class path. Then merge the manifests and
// compile the app's res/ and the AARs' res/ with aapt2 into target/aapt/resources.ap_, and generate
// the libraries' R.
// Last, it lists the sources in the build: src/main/java and stubs/, less build/excluded.txt.
import java.nio.file.FileSystems
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dest, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}

def resDirs = []
def libManifests = []
def packages = [] as LinkedHashSet
def extra = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}.${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) unzip(a.file, dir)
    def classes = new File(dir, 'classes.jar')
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, a.artifactId + '-libs-' + j.name - '.jar', a.version, a.scope, 'jar', null, jarHandler)
        x.file = j
        extra << x
    }
    if (a.scope in ['compile', 'runtime'] && new File(dir, 'res').isDirectory()) {
        resDirs << new File(dir, 'res')
        // Debian's framework-res (API 29) lacks newer framework attrs, and a library may not redeclare a
        // framework attr's format
        new File(dir, 'res').eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                def t = f.text
                def u = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                         .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                         .replaceAll(/<attr format="[^"]+" name="(android:[^"]+)"/, '<attr name="$1"')
                if (u != t) f.text = u
            }
        }
    }
    def m = new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
    if (m.find() && a.scope in ['compile', 'runtime']) packages << m.group(1)
    if (a.scope in ['compile', 'runtime']) libManifests << new File(dir, 'AndroidManifest.xml')
}
project.artifacts.addAll(extra)

def gen = new File(target, 'generated-sources/aapt')
gen.mkdirs()
new File(target, 'aapt/assets').mkdirs()
def appPackage = project.properties['android.package']

// Manifest merge, as the Android build does it: each library's permissions and application
// components join the app's manifest (same-named components pool their meta-data), with
// ${applicationId} set. aapt2 and Robolectric read the merged file.
def ANDROID = 'http://schemas.android.com/apk/res/android'
def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance()
dbf.namespaceAware = true
def parse = { File f -> dbf.newDocumentBuilder().parse(f) }
def appDoc = parse(new File(base, 'src/main/AndroidManifest.xml'))
def appRoot = appDoc.documentElement
def appApp = appRoot.getElementsByTagName('application').item(0)
def elements = { node -> (0..<node.childNodes.length).collect { node.childNodes.item(it) }.findAll { it.nodeType == org.w3c.dom.Node.ELEMENT_NODE } }
def nameOf = { it.getAttributeNS(ANDROID, 'name') }
def cleanTools = { org.w3c.dom.Element e ->
    def walk
    walk = { org.w3c.dom.Element x ->
        (0..<x.attributes.length).collect { x.attributes.item(it) }
            .findAll { it.namespaceURI == 'http://schemas.android.com/tools' }.each { x.removeAttributeNode(it) }
        elements(x).each { walk(it) }
    }
    walk(e)
    e
}
libManifests.each { f ->
    def lib = parse(f).documentElement
    elements(lib).findAll { it.localName == 'uses-permission' }.each { p ->
        if (!elements(appRoot).any { it.localName == 'uses-permission' && nameOf(it) == nameOf(p) })
            appRoot.insertBefore(cleanTools(appDoc.importNode(p, true)), appApp)
    }
    def libApp = elements(lib).find { it.localName == 'application' }
    if (!libApp) return
    elements(libApp).each { c ->
        def same = elements(appApp).find { it.localName == c.localName && nameOf(it) == nameOf(c) }
        if (same == null) {
            appApp.appendChild(cleanTools(appDoc.importNode(c, true)))
        } else {
            elements(c).each { m ->
                if (!elements(same).any { it.localName == m.localName && nameOf(it) == nameOf(m) && m.localName == 'meta-data' })
                    same.appendChild(cleanTools(appDoc.importNode(m, true)))
            }
        }
    }
}
def mergedManifest = new File(target, 'aapt/AndroidManifest.xml')
def sw = new StringWriter()
def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
tf.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, 'yes')
tf.transform(new javax.xml.transform.dom.DOMSource(appDoc), new javax.xml.transform.stream.StreamResult(sw))
mergedManifest.text = sw.toString().replace('${applicationId}', appPackage)
packages.remove(appPackage)
// aapt2: each library's res/ is compiled once (kept beside its unpacked AAR), the app's res/ on
// every build; then one link, libraries as overlays in order and the app's last, so the app wins.
def aapt2 = { List args ->
    def p = new ProcessBuilder((['aapt2'] + args).collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new RuntimeException("aapt2 ${args[0]} failed:\n" + out)
}
def flats = resDirs.collect { d ->
    def z = new File(d.parentFile, 'res-flat.zip')
    if (!z.exists()) aapt2(['compile', '--dir', d.path, '-o', z.path])
    z
}
def appFlat = new File(target, 'aapt/app-res.zip')
aapt2(['compile', '--dir', "${base}/src/main/res", '-o', appFlat.path])
aapt2(['link', '-I', project.properties['android.framework.res'], '--manifest', mergedManifest.path,
       '--auto-add-overlay', '--non-final-ids'] + (flats + [appFlat]).collectMany { ['-R', it.path] } +
      ['--extra-packages', packages.join(':'), '--java', gen.path, '-o', new File(target, 'aapt/resources.ap_').path])
// the app keeps its hand-written R (fixed ids from res/values/public.xml)
new File(gen, appPackage.replace('.', '/') + '/R.java').delete()

// Sources in the build: every .kt/.java file under src/main/java and stubs/ but those that
// build/excluded.txt names (glob patterns relative to src/main/java; '#' starts a comment).
def patterns = new File(base, 'build/excluded.txt').readLines()
        .collect { it.replaceAll(/#.*/, '').trim() }.findAll { it }
def fs = FileSystems.default
def matchers = patterns.collect { fs.getPathMatcher('glob:' + it) }
def javaRoot = new File(base, 'src/main/java').toPath()
def sources = []
def excluded = []
javaRoot.toFile().eachFileRecurse { f ->
    if (!(f.name.endsWith('.kt') || f.name.endsWith('.java'))) return
    def rel = javaRoot.relativize(f.toPath())
    if (matchers.any { it.matches(rel) }) excluded << rel.toString() else sources << f.path
}
sources << new File(base, 'stubs').path << gen.path
project.properties['app.sources'] = sources.join(',')
// javac applies its excludes to every root, so it gets the excluded files by name, not the patterns
project.properties['app.excludes'] = excluded ? excluded.join(',') : 'none'
// kotlin-maven-plugin adds the project's source roots to its list: it gets the list alone, and
// javac its roots with the same exclusions (pom.xml)
project.compileSourceRoots.clear()
log.info("android: ${project.artifacts.count { it.file?.name == 'classes.jar' }} AARs on the class path, aapt2 -R x${flats.size() + 1}, R for ${packages.size()} library packages; ${sources.size() - 2} of the app's sources in the build")
