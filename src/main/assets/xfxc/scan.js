// Shared by the detail pages in this folder: each page's InitPage builds #page from the item JSON
// its screen hands in, and taps go back to the screen through the bridges it registers.
function setFontSize(size) {
	document.body.style.fontSize = size + 'px';
}

function el(tag, text, cls) {
	var e = document.createElement(tag);
	if (text != null) e.textContent = text;
	if (cls) e.className = cls;
	return e;
}

function add(e) {
	return document.getElementById('page').appendChild(e);
}

// Clears the page and shows the title.
function head(d) {
	document.getElementById('page').innerHTML = '';
	add(el('h2', d.FTitle));
}

// A labelled line, left out when the value is empty; tappable when onclick is given.
function line(label, value, onclick) {
	if (value == null || value === '') return;
	var p = add(el('p', label + value, onclick ? 'link' : null));
	if (onclick) p.onclick = onclick;
}

// Text whose phone numbers dial through dial(number) when tapped.
function text(s, dial) {
	var div = add(el('div', null)), re = /(1\d{10}|0\d{2,3}-?\d{7,8})/g, last = 0, m;
	s = s == null ? '' : String(s);
	while ((m = re.exec(s)) != null) {
		div.appendChild(document.createTextNode(s.substring(last, m.index)));
		var n = div.appendChild(el('span', m[0], dial ? 'link' : null));
		if (dial) n.onclick = (function (num) { return function () { dial(num); }; })(m[0]);
		last = re.lastIndex;
	}
	div.appendChild(document.createTextNode(s.substring(last)));
}

// Pictures ({Id, Url}) that open(url) when tapped; with del, each gets a button calling del(id).
function images(list, open, del) {
	for (var i = 0; list && i < list.length; i++) (function (img) {
		var e = add(el('img', null));
		e.src = img.Url;
		e.onclick = function () { open(img.Url); };
		if (del) add(el('button', '删除')).onclick = function () { del(String(img.Id)); };
	})(list[i]);
}
